/*
 * Builds the whole bottom sheet in the constructor from the shared dialog_app_choice layout,
 * filling its title, cancel and confirm views with this confirmation's texts. show and isShowing
 * pass straight through to the sheet. The confirm listener may be set before or after
 * construction, since onConfirmClick reads it only at click time.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;

/**
 * Asks before a link is fetched again over content the user has already edited, since the fetch
 * replaces it. Confirming closes the sheet and runs the listener.
 */
public final class PopupHelper {
    public final BottomSheetDialog dialog;
    public View.OnClickListener confirmListener;

    public PopupHelper(Context context) {
        dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        dialog.setContentView(R.layout.dialog_app_choice);
        // The lookups work only because setContentView above has already inflated the layout; the
        // three ids must exist in it, or the setText calls hit null.
        AppCompatTextView titleView = dialog.findViewById(R.id.tv_title);
        titleView.setText(R.string.publish_refetch_confirm);
        titleView.setGravity(Gravity.CENTER);
        AppCompatTextView cancelView = dialog.findViewById(R.id.tv_cancel);
        cancelView.setText(R.string.common_btn_cancel);
        cancelView.setOnClickListener(v -> dialog.dismiss());
        AppCompatTextView okView = dialog.findViewById(R.id.tv_ok);
        okView.setText(R.string.publish_fetch_again);
        okView.setOnClickListener(this::onConfirmClick);
    }

    public final void onConfirmClick(View view) {
        // Dismissed before the listener runs, so the listener always starts with the sheet closed.
        dialog.dismiss();
        // With no listener set, confirming only closes the sheet.
        if (confirmListener != null) {
            confirmListener.onClick(view);
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public void show() {
        dialog.show();
    }
}
