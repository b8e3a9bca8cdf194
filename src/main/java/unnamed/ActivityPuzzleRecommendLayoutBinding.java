/*
 * Binds the form of a recommendation editor: title and link inputs, a challenge selector, a rich
 * text reason editor with its floating toolbar, an attachment area, a contact list, a content
 * hint, a scroll container and a save-and-next bar. inflate creates the view tree and passes it to
 * bind. bind looks up all ten views and only then calls the constructor, with the root cast to
 * LinearLayoutCompat. The fields are public and final, so a screen reads them directly after
 * binding and cannot replace them. A layout lacking any of the ten ids makes bind throw and name
 * the first one missing.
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
import com.huawei.chaspark.widget.edit.AttachmentFieldView;
import com.huawei.chaspark.widget.edit.ClickDelegateLayout;
import com.huawei.chaspark.widget.edit.ContactListView;
import com.huawei.chaspark.widget.edit.FloatToolbar;
import com.huawei.chaspark.widget.edit.InputFieldView;
import com.huawei.chaspark.widget.edit.SaveAndNextBar;
import com.huawei.chaspark.widget.edit.TextFieldView;

/**
 * View binding for layout activity_puzzle_recommend_layout. Every field is a required view found by
 * bind, so none is null.
 */
public final class ActivityPuzzleRecommendLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final AttachmentFieldView attachmentLayout;

  @NonNull
  public final TextFieldView challengeSelector;

  @NonNull
  public final ContactListView contactList;

  @NonNull
  public final ClickDelegateLayout contentHint;

  @NonNull
  public final FloatToolbar editToolbar;

  @NonNull
  public final RichEditor reasonEditor;

  /**
   * recommendLinkInput and titleInput share the type InputFieldView, so swapping them still
   * compiles; only their ids in bind tell them apart.
   */
  @NonNull
  public final InputFieldView recommendLinkInput;

  @NonNull
  public final SaveAndNextBar saveAndNextBar;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final InputFieldView titleInput;

  /**
   * Only stores the views. Lookups and checks happen in bind.
   */
  public ActivityPuzzleRecommendLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AttachmentFieldView attachmentLayout,
      @NonNull TextFieldView challengeSelector,
      @NonNull ContactListView contactList,
      @NonNull ClickDelegateLayout contentHint,
      @NonNull FloatToolbar editToolbar,
      @NonNull RichEditor reasonEditor,
      @NonNull InputFieldView recommendLinkInput,
      @NonNull SaveAndNextBar saveAndNextBar,
      @NonNull NestedScrollView scrollView,
      @NonNull InputFieldView titleInput) {
    this.rootView = rootView;
    this.attachmentLayout = attachmentLayout;
    this.challengeSelector = challengeSelector;
    this.contactList = contactList;
    this.contentHint = contentHint;
    this.editToolbar = editToolbar;
    this.reasonEditor = reasonEditor;
    this.recommendLinkInput = recommendLinkInput;
    this.saveAndNextBar = saveAndNextBar;
    this.scrollView = scrollView;
    this.titleInput = titleInput;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPuzzleRecommendLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPuzzleRecommendLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the view is inflated unattached and added to parent only on
    // request. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_puzzle_recommend_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every required view in field order. The first one not found stops binding.
   */
  @NonNull
  public static ActivityPuzzleRecommendLayoutBinding bind(@NonNull View rootView) {
    int id;
    // ViewBindings.findChildViewById searches only below rootView, so the root itself never
    // matches, even if it carries one of these ids.
    missingId: {
      // If both content_hint and scroll_view are missing, the exception names content_hint,
      // because it is looked up first.
      id = R.id.attachment_layout;
      AttachmentFieldView attachmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLayout == null) {
        break missingId;
      }

      id = R.id.challenge_selector;
      TextFieldView challengeSelector = ViewBindings.findChildViewById(rootView, id);
      if (challengeSelector == null) {
        break missingId;
      }

      id = R.id.contact_list;
      ContactListView contactList = ViewBindings.findChildViewById(rootView, id);
      if (contactList == null) {
        break missingId;
      }

      id = R.id.content_hint;
      ClickDelegateLayout contentHint = ViewBindings.findChildViewById(rootView, id);
      if (contentHint == null) {
        break missingId;
      }

      id = R.id.edit_toolbar;
      FloatToolbar editToolbar = ViewBindings.findChildViewById(rootView, id);
      if (editToolbar == null) {
        break missingId;
      }

      id = R.id.reason_editor;
      RichEditor reasonEditor = ViewBindings.findChildViewById(rootView, id);
      if (reasonEditor == null) {
        break missingId;
      }

      id = R.id.recommend_link_input;
      InputFieldView recommendLinkInput = ViewBindings.findChildViewById(rootView, id);
      if (recommendLinkInput == null) {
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

      id = R.id.title_input;
      InputFieldView titleInput = ViewBindings.findChildViewById(rootView, id);
      if (titleInput == null) {
        break missingId;
      }

      // All ten lookups have succeeded here. The root must be a LinearLayoutCompat, or the cast
      // throws ClassCastException.
      return new ActivityPuzzleRecommendLayoutBinding((LinearLayoutCompat) rootView, attachmentLayout, challengeSelector, contactList, contentHint, editToolbar, reasonEditor, recommendLinkInput, saveAndNextBar, scrollView, titleInput);
    }
    // Reached only through a break, with id naming the failed lookup. getResourceName converts it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
