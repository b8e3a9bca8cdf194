/*
 * Wraps the label-editing screen's layout. inflate builds activity_label_edit and hands the root
 * to bind. bind looks up seven required views: the clear and confirm buttons, the history layout
 * and its LabelHistoryView, the LabelEditView, the search result RecyclerView and the TopBar. It
 * stores them in final fields beside the LinearLayout root. Every entry point fails with a
 * NullPointerException naming the first missing view, so it never returns a partly filled binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.huawei.chaspark.R;
import com.huawei.chaspark.widget.LabelHistoryView;
import com.huawei.chaspark.widget.basewidget.TopBar;
import com.huawei.chaspark.widget.edit.LabelEditView;

/**
 * View binding for layout activity_label_edit. Every field is a required view found by bind, so
 * none is null.
 */
public final class ActivityLabelEditBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnClear;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final LinearLayout historyLayout;

  @NonNull
  public final LabelHistoryView historyView;

  @NonNull
  public final LabelEditView labelEditView;

  @NonNull
  public final RecyclerView searchResultList;

  @NonNull
  public final TopBar titleBar;

  public ActivityLabelEditBinding(@NonNull LinearLayout rootView, @NonNull TextView btnClear,
      @NonNull TextView btnConfirm, @NonNull LinearLayout historyLayout,
      @NonNull LabelHistoryView historyView, @NonNull LabelEditView labelEditView,
      @NonNull RecyclerView searchResultList, @NonNull TopBar titleBar) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnConfirm = btnConfirm;
    this.historyLayout = historyLayout;
    this.historyView = historyView;
    this.labelEditView = labelEditView;
    this.searchResultList = searchResultList;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLabelEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLabelEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached, with the parent used only for layout params. Adding happens
    // explicitly, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_label_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLabelEditBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left by break as soon as a lookup returns null. Because id is assigned
    // just before each lookup, it then holds the failing view's id. The lookup order is clear,
    // confirm, history layout, history view, edit view, result list, title bar.
    missingId: {
      id = R.id.btn_clear;
      TextView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.history_layout;
      LinearLayout historyLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
        break missingId;
      }

      id = R.id.history_view;
      LabelHistoryView historyView = ViewBindings.findChildViewById(rootView, id);
      if (historyView == null) {
        break missingId;
      }

      id = R.id.label_edit_view;
      LabelEditView labelEditView = ViewBindings.findChildViewById(rootView, id);
      if (labelEditView == null) {
        break missingId;
      }

      id = R.id.search_result_list;
      RecyclerView searchResultList = ViewBindings.findChildViewById(rootView, id);
      if (searchResultList == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TopBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // This is reached only when all seven lookups succeeded. The root must be a LinearLayout for
      // the cast to pass.
      return new ActivityLabelEditBinding((LinearLayout) rootView, btnClear, btnConfirm,
          historyLayout, historyView, labelEditView, searchResultList, titleBar);
    }
    // This is reached only through a break, so the message names exactly one view, the first
    // missing one, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
