/*
 * Gives typed access to five views of the activity_puzzle_recommend_next_layout layout, rooted at
 * a LinearLayoutCompat. inflate builds the tree without attaching it, optionally adds it to a
 * parent, and calls bind. bind resolves each id in turn and throws on the first one not found, so
 * a binding is only built when all five views are present.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;
import com.huawei.chaspark.widget.StatefulButton;
import com.huawei.chaspark.widget.basewidget.CommonCheckBox;
import com.huawei.chaspark.widget.edit.ContactListView;
import com.huawei.chaspark.widget.edit.SaveAndNextBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PuzzleRecommendNextBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayoutCompat, so the layout's root element must be of that type.
   */
  @NonNull
  public final LinearLayoutCompat rootView;

  /**
   * Each field is the child whose id is the field name in snake case, for example btn_commit and
   * select_contact_field; this class adds no listeners or state to them.
   */
  @NonNull
  public final StatefulButton btnCommit;

  @NonNull
  public final CommonCheckBox checkbox;

  @NonNull
  public final SaveAndNextBar saveAndNextBar;

  @NonNull
  public final ContactListView selectContactField;

  @NonNull
  public final AppCompatTextView tvStatement;

  public PuzzleRecommendNextBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull StatefulButton btnCommit, @NonNull CommonCheckBox checkbox,
      @NonNull SaveAndNextBar saveAndNextBar, @NonNull ContactListView selectContactField,
      @NonNull AppCompatTextView tvStatement) {
    this.rootView = rootView;
    this.btnCommit = btnCommit;
    this.checkbox = checkbox;
    this.saveAndNextBar = saveAndNextBar;
    this.selectContactField = selectContactField;
    this.tvStatement = tvStatement;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PuzzleRecommendNextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PuzzleRecommendNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root, not parent;
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_puzzle_recommend_next_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PuzzleRecommendNextBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so after a break it still holds the missing view's id,
    // which the message below turns into a resource name.
    int id;
    missingId: {
      id = R.id.btn_commit;
      // Lookups run in field order and the first null ends the block, so only one missing id is
      // reported even when several are absent.
      StatefulButton btnCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnCommit == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CommonCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.save_and_next_bar;
      SaveAndNextBar saveAndNextBar = ViewBindings.findChildViewById(rootView, id);
      if (saveAndNextBar == null) {
        break missingId;
      }

      id = R.id.select_contact_field;
      ContactListView selectContactField = ViewBindings.findChildViewById(rootView, id);
      if (selectContactField == null) {
        break missingId;
      }

      id = R.id.tv_statement;
      AppCompatTextView tvStatement = ViewBindings.findChildViewById(rootView, id);
      if (tvStatement == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null.
      return new PuzzleRecommendNextBinding((LinearLayoutCompat) rootView, btnCommit, checkbox,
          saveAndNextBar, selectContactField, tvStatement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix plus a name such as package:id/checkbox.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
