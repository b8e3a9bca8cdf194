/*
 * Builds its bottom sheet in the constructor from the shared dialog_app_choice layout; subclasses
 * supply only onConfirm. The three views are looked up by id after setContentView, so the layout
 * must contain tv_title, tv_cancel and tv_ok.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;

/**
 * Asks before posting content whose images may not show after posting. Confirming closes the
 * sheet and calls onConfirm; cancelling only closes it.
 */
public abstract class PublishConfirmDialog {
    public final BottomSheetDialog dialog;

    public PublishConfirmDialog(Context context) {
        dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        dialog.setContentView(R.layout.dialog_app_choice);
        AppCompatTextView titleView = dialog.findViewById(R.id.tv_title);
        titleView.setText(R.string.publish_confirm_images);
        titleView.setGravity(Gravity.CENTER);
        AppCompatTextView cancelView = dialog.findViewById(R.id.tv_cancel);
        cancelView.setText(R.string.common_btn_cancel);
        cancelView.setOnClickListener(v -> dialog.dismiss());
        AppCompatTextView okView = dialog.findViewById(R.id.tv_ok);
        okView.setText(R.string.common_btn_confirm);
        okView.setOnClickListener(v -> {
            // Dismissed before onConfirm, so the sheet is already closed whatever onConfirm does,
            // even if it throws.
            dialog.dismiss();
            onConfirm();
        });
    }

    /**
     * Called on the main thread, once per confirm tap, after the sheet is dismissed.
     */
    public abstract void onConfirm();

    public void show() {
        dialog.show();
    }
}
