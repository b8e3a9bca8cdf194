/*
 * Builds a bottom sheet in code: an editable EditAuthorView above a confirm button, in a vertical
 * layout with 16 dp padding. Callers preload authors with setSelectedAuthors, set a confirm
 * listener, and read getSelectedAuthors inside it. Confirm commits any unfinished text, calls the
 * listener, then dismisses the sheet.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.post.bean.Author;
import com.huawei.chaspark.ui.post.widget.EditAuthorView;

import java.util.List;

/**
 * A bottom sheet where the user edits the author list of a post (typing names, removing chips);
 * the confirm button hands the edited list to the confirm listener and closes the sheet.
 */
public final class AuthorPicker extends BottomSheetDialog {
    /**
     * Holds the author list being edited; getSelectedAuthors and setSelectedAuthors go straight to
     * it.
     */
    private final EditAuthorView authorView;

    private View.OnClickListener confirmListener;

    public AuthorPicker(Context context) {
        super(context);
        // 16 dp converted to pixels, reused for the padding of both the content and the button.
        int padding = DensityUtils.dpToPx(context, 16.0F);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        authorView = new EditAuthorView(context);
        authorView.setEditable(true);
        // Full width with wrap-content height, so the sheet's height follows the author view.
        content.addView(authorView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView confirmButton = new AppCompatTextView(context);
        confirmButton.setText(R.string.confirm_popup_ok);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextColor(context.getColor(R.color.colorPrimary));
        confirmButton.setPadding(padding, padding, padding, padding);
        confirmButton.setOnClickListener(this::onConfirmClick);
        content.addView(confirmButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
    }

    private void onConfirmClick(View view) {
        // Commits text still being typed, so getSelectedAuthors read inside the listener includes
        // it.
        authorView.commitPendingText();
        if (confirmListener != null) {
            confirmListener.onClick(view);
        }
        // The sheet closes after the listener returns, and also when no listener is set.
        dismiss();
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public List<Author> getSelectedAuthors() {
        return authorView.getAuthors();
    }

    public void setSelectedAuthors(List<Author> authors) {
        authorView.setAuthors(authors);
    }
}
