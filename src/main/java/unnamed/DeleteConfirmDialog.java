/*
 * Builds the sheet from the shared choice layout at construction; the caller sets the confirm
 * listener and then calls show.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;

/**
 * Bottom sheet that asks before deleting drafts: a title, a cancel button and a red delete
 * button. Confirming closes the sheet and runs the listener.
 */
public final class DeleteConfirmDialog {
    public final BottomSheetDialog dialog;
    public View.OnClickListener confirmListener;

    /**
     * Asks about a single draft, with the default delete button text.
     */
    public DeleteConfirmDialog(Context context) {
        this(context, R.string.draft_delete_confirm, R.string.publish_delete);
    }

    /**
     * titleId and confirmTextId are string resource ids for the question and the delete button.
     */
    public DeleteConfirmDialog(Context context, int titleId, int confirmTextId) {
        dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        dialog.setContentView(R.layout.dialog_app_choice);
        // The layout must contain tv_title, tv_cancel and tv_ok; a missing view makes the setText
        // calls fail with NullPointerException.
        AppCompatTextView titleView = (AppCompatTextView) dialog.findViewById(R.id.tv_title);
        titleView.setText(titleId);
        titleView.setGravity(Gravity.CENTER);
        AppCompatTextView cancelView = (AppCompatTextView) dialog.findViewById(R.id.tv_cancel);
        cancelView.setText(R.string.common_btn_cancel);
        cancelView.setOnClickListener(v -> dialog.dismiss());
        AppCompatTextView okView = (AppCompatTextView) dialog.findViewById(R.id.tv_ok);
        okView.setText(confirmTextId);
        okView.setTextColor(context.getColor(R.color.red_errortips));
        // The listener is read at click time, so setOnConfirmListener can be called before or
        // after show.
        okView.setOnClickListener(this::onConfirmClick);
    }

    public final void onConfirmClick(View view) {
        // The sheet closes even when no listener is set; the listener receives the delete button
        // view.
        dialog.dismiss();
        if (confirmListener != null) {
            confirmListener.onClick(view);
        }
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public void show() {
        dialog.show();
    }
}
