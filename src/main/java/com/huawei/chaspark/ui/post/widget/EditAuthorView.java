/*
 * Edits a list of author names, shown as removable labels in a word-wrapping RecyclerView and
 * optionally followed by a text field for typing more names. The adapter reads the shared authors
 * list and the editable flag; when editable, it appends one extra edit item after the labels.
 * Typed text reaches the list when the user presses Enter or Done, or when commitPendingText is
 * called. The text is split on ASCII or full-width commas, each part becomes an author, and a
 * posted runnable then returns focus to the field. The hasSelf flag tracks whether an author
 * marked as the current user is present, and label removals, addSelf and removeSelf report to the
 * AuthorChangeListener.
 */
package com.huawei.chaspark.ui.post.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.post.bean.Author;
import com.huawei.chaspark.widget.basewidget.WordWrapLayoutManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.RoundedBackground;

public final class EditAuthorView extends FrameLayout {
    public final List<Author> authors;
    public final AuthorAdapter adapter;
    public final AuthorClickListener clickListener;
    /**
     * Moves focus to the edit field and opens the keyboard. It is posted so that it runs after
     * pending work on the list, and it is removed when the view is detached.
     */
    public final Runnable focusRunnable;
    public final LayoutInflater inflater;
    /**
     * Used for the current user's label text and remove icon.
     */
    public final int primaryColor;
    public final int defaultColor;
    /**
     * defaultColor fills every label and selectedColor is used as its stroke. On each bind, the
     * label's selected state is set from the author's myself flag.
     */
    public final int selectedColor;
    public final int textColor;
    public final String meText;
    public final RecyclerView recyclerView;
    public AuthorChangeListener authorChangeListener;
    public FocusChangeListener focusChangeListener;
    /**
     * Mirrors setEnabled; while it is false, taps on label remove icons are ignored.
     */
    public boolean enabledState;
    /**
     * When true, the adapter adds the trailing edit item.
     */
    public boolean editable;
    /**
     * True while the list holds an author flagged as the current user; it stops addSelf from
     * adding a second one.
     */
    public boolean hasSelf;

    public EditAuthorView(Context context) {
        this(context, null);
    }

    public EditAuthorView(Context context, AttributeSet attrs) {
        // Passes the RecyclerView style attribute as the default style for this FrameLayout.
        this(context, attrs, R.attr.recyclerViewStyle);
    }

    public EditAuthorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        authors = new ArrayList<>();
        adapter = new AuthorAdapter();
        clickListener = new AuthorClickListener();
        focusRunnable = new FocusRunnable();
        enabledState = true;
        selectedColor = Color.parseColor("#0C0041D3");
        defaultColor = Color.parseColor("#0C000000");
        primaryColor = context.getColor(R.color.colorPrimary);
        textColor = 0xFF000000;
        meText = context.getString(R.string.publish_me);
        inflater =  LayoutInflater.from(context);
        // With attachToRoot true, the inflated layout goes inside this view, and it must contain
        // rv_author_list for the lookup below.
        inflater.inflate(R.layout.edit_author_view_layout, this, true);
        recyclerView = findViewById(R.id.rv_author_list);
        WordWrapLayoutManager layoutManager = new WordWrapLayoutManager();
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Runs only in the layout-editor preview, where five placeholder authors are filled in.
        if (isInEditMode()) {
            final List<Author> list = new ArrayList<>();
            list.add(new Author("Writer A"));
            list.add(new Author("Writer B"));
            list.add(new Author("Writer C"));
            list.add(new Author("Writer D"));
            list.add(new Author("Writer E"));
            setAuthors(list);
        }
    }

    public final void addAuthorsFromText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String[] array;
        // Full-width commas are converted first so that either separator splits names. For
        // example, "Ann， Bo,,Cy " becomes "Ann, Bo,,Cy ", which splits into "Ann", " Bo", "" and
        // "Cy " and yields Ann, Bo and Cy after trimming and skipping empty parts.
        text = text.replaceAll("，", ",");
        final List<Author> list = new ArrayList<>();
        try {
            array = text.split(",");
        } catch (Exception e) {
            array = null;
            Logger.errorThrowable("EditAuthorView", e);
        }
        if (array == null || array.length == 0) {
            return;
        }
        for (String item : array) {
            // A whitespace-only part passes the first check but is empty after trimming, so both
            // checks are needed.
            if (!TextUtils.isEmpty(item)) {
                item = item.trim();
                if (!TextUtils.isEmpty(item)){
                    list.add(new Author(item));
                }
            }
        }
        if (list.isEmpty()) {
            return;
        }
        // Names added here are not reported to the AuthorChangeListener, and the whole list is
        // redrawn.
        authors.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * The hasSelf guard means repeated calls add the current user at most once, using the name
     * from the logged-in user's info.
     */
    public void addSelf() {
        if (!hasSelf) {
            hasSelf = true;
            String name= LoginManager.getInstance().getUserInfo().getName();
            Author self = new Author();
            self.name = name;
            self.myself = true;
            // The entry is appended after the existing labels, so it appears just before the edit
            // item when editable.
            authors.add(self);
            adapter.notifyDataSetChanged();
            final AuthorChangeListener listener = this.authorChangeListener;
            if (listener != null) {
                listener.onAuthorAdded(self);
            }
        }
    }

    /**
     * Scans the myself flags directly; setAuthors uses this to rebuild hasSelf from incoming data.
     */
    public final boolean hasSelfAuthor() {
        for (Author author : authors) {
            if (author.myself) {
                return true;
            }
        }
        return false;
    }

    public List<Author> getAuthors() {
        return authors;
    }

    /**
     * Copies the entries into the owned list; no change listener is notified.
     */
    public void setAuthors(List<Author> values) {
        authors.clear();
        if (values == null || values.isEmpty()) {
            hasSelf = false;
        } else {
            authors.addAll(values);
            hasSelf = hasSelfAuthor();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only a real change triggers the full redraw, which adds or drops the trailing edit item.
     */
    public void setEditable(boolean value) {
        if (this.editable != value) {
            this.editable = value;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        recyclerView.setEnabled(enabled);
        // Stored separately because the label click listener checks this field.
        enabledState = enabled;
    }

    public void setOnAuthorChangeListener(AuthorChangeListener listener) {
        this.authorChangeListener = listener;
    }

    public void setOnFocusChangeListener(FocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending focus request so that it does not run after the view has left the
        // window.
        recyclerView.removeCallbacks(focusRunnable);
    }

    // The input field, when shown, is the last item of the list.
    public final EditText findEditText() {
        // Only the last attached child is checked, so the result is null when the view is not
        // editable or when that child is a label.
        final int count = recyclerView.getChildCount();
        if (count <= 0) {
            return null;
        }
        final View bottom = recyclerView.getChildAt(count - 1);
        if (bottom == null) {
            return null;
        }
        final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(bottom);
        if (holder instanceof EditViewHolder) {
            return ((EditViewHolder) holder).editText;
        }
        return null;
    }

    public final void submitTextInput(EditText editText, String text) {
        addAuthorsFromText(text);
        // The field is cleared so the user can type the next names. The 100 ms delay gives the
        // redraw started by addAuthorsFromText time to run before the field is looked up and
        // focused.
        editText.setText("");
        recyclerView.postDelayed(focusRunnable, 100L);
    }

    public boolean isSelfAdded() {
        return hasSelf;
    }

    public void removeSelf() {
        if (!hasSelf) {
            return;
        }
        // Finds the first author flagged as the current user; hasSelf is cleared only when one is
        // found.
        final int count = authors.size();
        int index = -1;
        for (int i = 0; i < count; i++) {
            Author author = authors.get(i);
            if (author.myself) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            hasSelf = false;
            Author self = authors.remove(index);
            // Only that item is removed from the adapter, so the other labels and the edit item
            // keep their views.
            adapter.notifyItemRemoved(index);
            AuthorChangeListener listener = this.authorChangeListener;
            if (listener != null) {
                listener.onAuthorRemoved(self);
            }
        }
    }

    public void focusEdit() {
        // Posting defers the edit-field lookup until after the list's pending work.
        recyclerView.post(focusRunnable);
    }

    public void commitPendingText() {
        // Returns without doing anything when no edit item is attached or the field holds no text.
        EditText editText = findEditText();
        if (editText == null) {
            return;
        }
        Editable editable = editText.getText();
        if (editable == null) {
            return;
        }
        String text = editable.toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The field is cleared before the names are added, and unlike submitTextInput no focus
        // request follows.
        editText.setText("");
        addAuthorsFromText(text);
    }

    public final class AuthorClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // While disabled, taps on remove icons do nothing.
            if (!enabledState) {
                return;
            }
            Object tag = view.getTag();
            if (tag instanceof LabelViewHolder) {
                // The holder tag gives the current position; a position of -1, or one past the end
                // of the list, is ignored.
                int position = ((LabelViewHolder) tag).getBindingAdapterPosition();
                if (position < 0 || position >= authors.size()) {
                    return;
                }
                Author author = authors.remove(position);
                // Clearing hasSelf when the current user's label is removed lets addSelf add it
                // again later.
                if (author.myself) {
                    hasSelf = false;
                }
                adapter.notifyItemRemoved(position);
                AuthorChangeListener listener = authorChangeListener;
                if (listener != null) {
                    listener.onAuthorRemoved(author);
                }
            }
        }
    }

    public final class AuthorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            // For example, three authors while editable give a count of 4: positions 0 to 2 are
            // labels and position 3 is the edit item.
            int count = authors.size();
            if (editable) {
                count++;
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is a label and type 1 is the edit item; only the position after the last
            // author is type 1.
            if (!editable) {
                return 0;
            }
            if (position < authors.size()) {
                return 0;
            }
            return 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Edit holders need no binding because their listeners are set once in their
            // constructor.
            if (viewHolder instanceof LabelViewHolder) {
                LabelViewHolder holder = (LabelViewHolder) viewHolder;
                Author author = authors.get(position);
                // The tag and listener are set on each bind because recycled holders change
                // position.
                holder.removeView.setTag(holder);
                holder.removeView.setOnClickListener(clickListener);
                holder.background.setSelected(author.myself);
                int color;
                if (author.myself) {
                    // The current user's label gets the meText suffix and the primary color, and
                    // that color is also used for the icon tint below.
                    holder.nameView.setText(author.name + meText);
                    holder.nameView.setTextColor(primaryColor);
                    color = primaryColor;
                } else {
                    holder.nameView.setText(author.name);
                    holder.nameView.setTextColor(textColor);
                    color = textColor;
                }
                Drawable foreground = holder.removeView.getDrawable();
                // Only a VectorDrawable icon is tinted; other drawable types keep their own
                // colors.
                if (foreground instanceof VectorDrawable) {
                    foreground.setTint(color);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View labelView = inflater.inflate(R.layout.edit_author_view_label_item, parent, false);
                return new LabelViewHolder(labelView);
            } else {
                View editView = inflater.inflate(R.layout.edit_author_view_edit_item, parent, false);
                return new EditViewHolder(editView);
            }
        }
    }

    public final class LabelViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final ImageView removeView;
        public final View contentView;
        public final RoundedBackground background;

        public LabelViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.ll_content);
            nameView = itemView.findViewById(R.id.tv_name);
            removeView = itemView.findViewById(R.id.iv_remove);
            // Each label gets its own background object, so the selected state is set per item.
            background = new RoundedBackground();
            background.setColor(defaultColor);
            background.setStrokeColor(selectedColor);
            contentView.setBackground(background);
        }
    }

    public final class EditViewHolder extends RecyclerView.ViewHolder {
        public EditText editText;

        public EditViewHolder(View itemView) {
            super(itemView);
            editText = itemView.findViewById(R.id.et_content);
            // setTextCursorDrawable(int) exists only from API 29; older versions keep the default
            // caret.
            if (Build.VERSION.SDK_INT >= 29) {
                editText.setTextCursorDrawable(R.drawable.common_caret_drawable);
            }
            editText.setOnEditorActionListener((textView, i, keyEvent) -> {
                return onEditorAction(textView, i, keyEvent);
            });
            editText.setOnFocusChangeListener((view, hasFocus) -> {
                onFocusChanged(view, hasFocus);
            });
        }

        public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            // Submits on either an Enter key event or the IME Done action; other actions do not
            // submit.
            if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                final CharSequence input = view.getText();
                if (input == null) {
                    return true;
                }
                final String text = input.toString();
                if (!TextUtils.isEmpty(text)) {
                    submitTextInput(editText, text);
                }
            }
            // Every editor action is reported as handled, including those that do not submit.
            return true;
        }

        public final void onFocusChanged(View view, boolean hasFocus) {
            // Passes the edit field's focus changes to the outside listener, if one is set.
            if (focusChangeListener != null) {
                focusChangeListener.onFocusChanged(hasFocus);
            }
        }
    }

    public final class FocusRunnable implements Runnable {
        @Override
        public void run() {
            final View target = findEditText();
            if (target != null) {
                target.requestFocus();
                // Opens the soft keyboard on the field once it has focus.
                final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(target, 0);
            }
        }
    }

    public interface AuthorChangeListener {

        void onAuthorAdded(Author author);

        void onAuthorRemoved(Author author);
    }

    public interface FocusChangeListener {

        void onFocusChanged(boolean hasFocus);
    }
}
