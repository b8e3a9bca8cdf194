/*
 * Wraps the first page of the unveil editor: inflates its layout, finds seven required child views
 * by id, and keeps them with the root in final fields. inflate always inflates without attaching,
 * adds the root to the parent itself when asked, then hands off to bind, which throws if any view
 * is missing. The root must be a LinearLayoutCompat, since bind casts it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.post.widget.RichEditor;
import com.huawei.chaspark.widget.edit.ClickDelegateLayout;
import com.huawei.chaspark.widget.edit.FloatToolbar;
import com.huawei.chaspark.widget.edit.InputFieldView;
import com.huawei.chaspark.widget.edit.SaveAndNextBar;
import com.huawei.chaspark.widget.edit.TextFieldView;

/**
 * View binding for layout activity_puzzle_unveiled_layout. Every field is a required view found by
 * bind, so none is null.
 */
public final class PuzzleUnveiledBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final ClickDelegateLayout contentClickLayer;

  @NonNull
  public final FloatToolbar editorToolbar;

  @NonNull
  public final TextFieldView optionBar;

  @NonNull
  public final RichEditor richEditor;

  @NonNull
  public final SaveAndNextBar saveAndNextBar;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final InputFieldView titleEdit;

  /**
   * Only stores the views. Lookups and checks happen in bind.
   */
  public PuzzleUnveiledBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ClickDelegateLayout contentClickLayer,
      @NonNull FloatToolbar editorToolbar,
      @NonNull TextFieldView optionBar,
      @NonNull RichEditor richEditor,
      @NonNull SaveAndNextBar saveAndNextBar,
      @NonNull NestedScrollView scrollView,
      @NonNull InputFieldView titleEdit) {
    this.rootView = rootView;
    this.contentClickLayer = contentClickLayer;
    this.editorToolbar = editorToolbar;
    this.optionBar = optionBar;
    this.richEditor = richEditor;
    this.saveAndNextBar = saveAndNextBar;
    this.scrollView = scrollView;
    this.titleEdit = titleEdit;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PuzzleUnveiledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PuzzleUnveiledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent; a non-null
    // parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.activity_puzzle_unveiled_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every required view in field order. The first one not found stops binding.
   */
  @NonNull
  public static PuzzleUnveiledBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the id that was not
    // found, so the message after the block names exactly that view.
    missingId: {
      id = R.id.content_click_layer;
      // Searches the views under rootView for the id and yields null when none has it.
      ClickDelegateLayout contentClickLayer = ViewBindings.findChildViewById(rootView, id);
      if (contentClickLayer == null) {
        break missingId;
      }

      id = R.id.editor_toolbar;
      FloatToolbar editorToolbar = ViewBindings.findChildViewById(rootView, id);
      if (editorToolbar == null) {
        break missingId;
      }

      id = R.id.option_bar;
      TextFieldView optionBar = ViewBindings.findChildViewById(rootView, id);
      if (optionBar == null) {
        break missingId;
      }

      id = R.id.rich_editor;
      RichEditor richEditor = ViewBindings.findChildViewById(rootView, id);
      if (richEditor == null) {
        break missingId;
      }

      id = R.id.save_and_next_bar;
      SaveAndNextBar saveAndNextBar = ViewBindings.findChildViewById(rootView, id);
      if (saveAndNextBar == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title_edit;
      InputFieldView titleEdit = ViewBindings.findChildViewById(rootView, id);
      if (titleEdit == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // layout's root is another type.
      return new PuzzleUnveiledBinding((LinearLayoutCompat) rootView, contentClickLayer, editorToolbar, optionBar, richEditor, saveAndNextBar, scrollView, titleEdit);
    }
    // getResourceName gives the full "package:id/name" form for the message, e.g. the title_edit
    // entry when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
